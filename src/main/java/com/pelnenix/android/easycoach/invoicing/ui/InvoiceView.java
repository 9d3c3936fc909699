/*
 * Displays one invoice as a list row, inflated from its own layout into this FrameLayout. The
 * status colours are read once when the view is built. setInvoice then fills the date, explanation
 * and status, picks the status colour and, for a credited invoice, shows a strike-through line and
 * fades the row. setInvoice sets every one of these, including alpha, on each call, so a reused
 * row keeps nothing from its previous invoice.
 */
package com.pelnenix.android.easycoach.invoicing.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.invoicing.data.InvoiceInfo;
import com.pelnenix.android.easycoach.invoicing.data.InvoiceStatus;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.utils.DateUtils;

public class InvoiceView extends FrameLayout {

    TextView mDateView;
    TextView mExplanationView;
    TextView mStatusView;
    View mStrikeTroughView;

    int mPaidColor;
    int mUnpaidColor;
    int mCreditColor;

    public InvoiceView(Context context) {
        this(context, null);
    }

    public InvoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains to this one, so init runs once however the view is created.
     */
    public InvoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.invoice_view, this);
        ButterKnife.bind(this);

        mDateView = findViewById(R.id.invoiceDate);
        mExplanationView = findViewById(R.id.invoiceExplanation);
        mStatusView = findViewById(R.id.invoiceStatus);
        mStrikeTroughView = findViewById(R.id.invoiceStrikeTroughView);

        // Resolved once here, so setInvoice does no resource lookups on each bind.
        mPaidColor = context.getResources().getColor(R.color.green);
        mUnpaidColor = context.getResources().getColor(R.color.red);
        mCreditColor = context.getResources().getColor(R.color.text_primary);
    }

    public void setInvoice(InvoiceInfo invoiceInfo) {
        mDateView.setText(DateUtils.shortDate(invoiceInfo.getDate()));
        mExplanationView.setText(invoiceInfo.getExplanation());
        mStatusView.setText(invoiceInfo.getStatus().getLabelRes());
        mStatusView.setTextColor(getColorForStatus(invoiceInfo.getStatus()));

        // Only CREDITED rows are crossed out and dimmed to 70% opacity. PAID and UNPAID rows use
        // full opacity.
        boolean crossOutLastPayment = invoiceInfo.getStatus() == InvoiceStatus.CREDITED;
        ViewUtils.setVisibility(mStrikeTroughView, crossOutLastPayment);
        float alpha = crossOutLastPayment ? 0.7f : 1f;
        // Skips setAlpha when the row already has this value.
        if(alpha != getAlpha()) {
            setAlpha(alpha);
        }
    }

    /**
     * PAID maps to green and UNPAID to red. CREDITED and ALL fall through to the primary text
     * colour.
     */
    private int getColorForStatus(InvoiceStatus status) {
        switch (status) {
            case PAID:
                return mPaidColor;
            case UNPAID:
                return mUnpaidColor;
            default:
                return mCreditColor;
        }
    }
}
