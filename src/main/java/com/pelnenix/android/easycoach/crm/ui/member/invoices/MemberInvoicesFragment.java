/*
 * Shows a member's invoices with a year picker, a status picker, a current balance line, and a
 * placeholder when invoice access is forbidden. onViewCreated finds the views, builds a
 * MemberInvoicesPresenterImpl from the parent MemberFragment's member and model, sets up the
 * pickers and the list, and then asks the presenter to load. The presenter calls back through the
 * MemberInvoicesView methods. Picker changes, row clicks, the refresh menu item and the
 * placeholder's refresh are all sent to the presenter. Most callbacks first check isAlive and do
 * nothing when it is false.
 */
package com.pelnenix.android.easycoach.crm.ui.member.invoices;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.MemberInvoiceData;
import com.pelnenix.android.easycoach.crm.ui.member.MemberFragment;
import com.pelnenix.android.easycoach.data.Currency;
import com.pelnenix.android.easycoach.fragments.ClubAppPlaceholderFragment;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.helpers.SimpleSpinnerItemSelectedListener;
import com.pelnenix.android.easycoach.invoicing.data.InvoiceInfo;
import com.pelnenix.android.easycoach.invoicing.data.InvoiceStatus;
import com.pelnenix.android.easycoach.invoicing.ui.InvoiceDetailsDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.MenuColorizer;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.NetworkUtils;
import com.pelnenix.android.library.views.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class MemberInvoicesFragment extends EasyCoachBaseFragment implements MemberInvoicesView {
    protected Spinner mYearPicker;
    protected Spinner mStatusPicker;
    protected ListView mInvoicesList;
    protected ProgressView mProgressView;
    protected TextView mCurrentBalanceView;

    private InvoicesAdapter mInvoicesAdapter;
    private MemberInvoicesPresenter mPresenter;

    @Override
    public int getContentView() {
        return R.layout.fragment_member_invoices;
    }

    @Override
    public boolean hasToolbarMenu() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mYearPicker = view.findViewById(R.id.memberInvoicesYearPicker);
        mStatusPicker = view.findViewById(R.id.memberInvoicesStatusPicker);
        mInvoicesList = view.findViewById(R.id.memberInvoicesList);
        mProgressView = view.findViewById(R.id.memberInvoicesProgressView);
        mCurrentBalanceView = view.findViewById(R.id.memberInvoicesCurrentBalance);

        // The parent must be a MemberFragment. Any other parent throws ClassCastException here,
        // and a null parent throws a NullPointerException on the next line.
        MemberFragment parentFragment = (MemberFragment) getParentFragment();
        mPresenter = new MemberInvoicesPresenterImpl(this, parentFragment.getMember(),
                parentFragment.getModel());

        // initViews runs before loadData so the list and status listeners exist before the
        // presenter calls initYears and starts delivering results.
        initViews();
        mPresenter.loadData();
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.MEMBER_INVOICES.toEvent();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The refresh item is added in code rather than inflated from a menu resource. It always
        // sits in the overflow menu.
        menu.add(Menu.NONE, R.id.menu_refresh, Menu.NONE, R.string.menu_refresh)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        // Icons are tinted with the toolbar action colour only in landscape.
        if (!isPortraitOrientation()) {
            MenuColorizer.colorMenu(requireActivity(), menu,
                    getResources().getColor(R.color.toolbar_action_icons));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_refresh) {
            // Refresh reloads the balance and drops the cached invoices for the selected year, so
            // that year is downloaded again.
            mPresenter.refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        mInvoicesList.setOnItemClickListener(mInvoiceClickListener);
        mInvoicesList.setEmptyView(EmptyViewFactory.buildForList(this, mInvoicesList));

        // The labels are added in InvoiceStatus.values() order, so a spinner position equals the
        // enum ordinal. mStatusSelectedListener depends on this. The loop also finds UNPAID's
        // position, and if UNPAID were absent the index would stay 0.
        List<String> statuses = new ArrayList<>(InvoiceStatus.values().length);
        int unpaidIndex = 0;
        for (int i = 0; i < InvoiceStatus.values().length; i++) {
            final InvoiceStatus invoiceStatus = InvoiceStatus.values()[i];
            if (invoiceStatus == InvoiceStatus.UNPAID) {
                unpaidIndex = i;
            }
            statuses.add(getString(invoiceStatus.getLabelRes()));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                requireActivity(), R.layout.simple_spinner_item, statuses);
        adapter.setDropDownViewResource(R.layout.simple_list_item);
        mStatusPicker.setAdapter(adapter);
        // Preselecting UNPAID matches the presenter's starting mInvoiceStatus. If the listener
        // reports this first selection, filter() sees the same status and returns early.
        mStatusPicker.setSelection(unpaidIndex);
        mStatusPicker.setOnItemSelectedListener(mStatusSelectedListener);
    }

    @Override
    public void showProgress() {
        if (isAlive) {
            mProgressView.show();
        }
    }

    @Override
    public void hideProgress() {
        if (isAlive) {
            mProgressView.hide();
        }
    }

    /**
     * The adapter is created on the first call and reused afterwards with clear and addAll. The
     * presenter passes a list newly built by sortByStatus each time, not the cached one.
     */
    @Override
    public void initInvoices(MemberInvoiceData data) {
        if (!isAlive) {
            return;
        }
        // Removes the forbidden placeholder if an earlier load added it, and makes the list
        // visible again.
        initEmptyView(false);
        if (mInvoicesAdapter == null) {
            mInvoicesAdapter = new InvoicesAdapter(getContext(), data.invoiceInfos);
        } else {
            mInvoicesAdapter.clear();
            mInvoicesAdapter.addAll(data.invoiceInfos);
        }

        // The adapter is attached only once instead of being reattached on every update.
        if (mInvoicesList.getAdapter() != mInvoicesAdapter) {
            mInvoicesList.setAdapter(mInvoicesAdapter);
        }
    }

    @Override
    public void initBalance(double balance, Currency currency, boolean visible) {
        // Visibility is applied before the isAlive check. The presenter passes visible false with
        // a null currency when the balance failed or is forbidden, so the line is hidden and the
        // method returns before setting text.
        ViewUtils.setVisibility(mCurrentBalanceView, visible);
        if (!isAlive || currency == null) {
            return;
        }
        // The format string gets the numeric balance and the currency sign as its two arguments.
        mCurrentBalanceView.setText(getString(R.string.fragment_member_invoices_current_balance,
                balance, currency.getSign()));
    }

    @Override
    public void initYears(List<Integer> years) {
        if (!isAlive) {
            return;
        }

        // The presenter sends the newest year first, for example Y, Y-1, Y-2 when the current year
        // is Y. The listener is attached only after the adapter is set.
        ArrayAdapter<Integer> adapter = new ArrayAdapter<>(
                requireActivity(), R.layout.simple_spinner_item, years);
        adapter.setDropDownViewResource(R.layout.simple_list_item);
        mYearPicker.setAdapter(adapter);
        mYearPicker.setOnItemSelectedListener(mYearSelectedListener);
    }

    @Override
    public void showInvoiceDetails(InvoiceDetailsDialogFragment fragment) {
        if (!isAlive) {
            return;
        }
        // The dialog is shown through the parent fragment manager, not this fragment's child
        // manager.
        fragment.show(getParentFragmentManager());
    }

    @Override
    public void showInvoiceDataForbidden() {
        // Hides the list and adds the lock placeholder in its container.
        initEmptyView(true);
    }

    /**
     * The placeholder is looked up by tag, so repeated calls never add a second one. It is added
     * only when it is absent and access is forbidden, and removed only when it is present and
     * access is allowed. Any other combination leaves it unchanged.
     */
    private void initEmptyView(boolean displayInvoiceForbidden) {
        if (!isAlive) {
            return;
        }
        ViewUtils.setVisibility(mInvoicesList, !displayInvoiceForbidden);
        // add or remove "club app" placeholder fragment
        ClubAppPlaceholderFragment placeholder =
                (ClubAppPlaceholderFragment) getChildFragmentManager()
                        .findFragmentByTag("ClubAppPlaceholderFragment");
        // commit() throws IllegalStateException once the fragment state has been saved. That case
        // is caught and ignored, so no placeholder change happens.
        try {
            if (placeholder == null && displayInvoiceForbidden) {
                int titleRes = R.string.empty_view_crm_member_invoices_forbidden_title;
                int descriptionRes = R.string.empty_view_crm_member_invoices_forbidden_description;
                placeholder = ClubAppPlaceholderFragment.newInstance(titleRes,
                        descriptionRes, R.drawable.ic_lock_64, Res.color(R.color.accent));
                // Refreshing from the placeholder runs the same presenter refresh as the menu
                // item.
                placeholder.setClubAppPlaceholderRefreshListener(() -> mPresenter.refresh());
                getChildFragmentManager().beginTransaction()
                        .add(R.id.memberInvoicesContainer, placeholder,
                                "ClubAppPlaceholderFragment")
                        .commit();
            } else if (placeholder != null && !displayInvoiceForbidden) {
                getChildFragmentManager().beginTransaction().remove(placeholder).commit();
            }
        } catch (IllegalStateException ignore) {
        }
    }

    @Override
    public void showUnknownErrorMessage() {
        if (isAlive) {
            Toaster.showShort(requireContext(), R.string.unknown_error_something_went_wrong_please_try_again);
        }
    }

    @Override
    public void showNetworkUnavailableMessage() {
        if (isAlive) {
            NetworkUtils.showNoNetworkConnectionDialog(requireContext());
        }
    }

    @Override
    public void showChangesAutomaticallySavedMessage() { }

    private final AdapterView.OnItemClickListener mInvoiceClickListener = (adapterView, view, index, l) -> {
        // The row's InvoiceInfo comes from the list adapter by position. The presenter builds the
        // detail dialog and calls back to showInvoiceDetails.
        final InvoiceInfo invoiceInfo = (InvoiceInfo) adapterView.getItemAtPosition(index);
        mPresenter.showInvoice(invoiceInfo);
    };

    private final AdapterView.OnItemSelectedListener mStatusSelectedListener = new SimpleSpinnerItemSelectedListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // This lookup works because initViews filled the spinner in InvoiceStatus.values()
            // order.
            mPresenter.filter(InvoiceStatus.values()[position]);
        }
    };

    private final AdapterView.OnItemSelectedListener mYearSelectedListener = new SimpleSpinnerItemSelectedListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter holds Integers that are unboxed here. A zero year is skipped and the
            // presenter is not called.
            int year = (int) parent.getAdapter().getItem(position);
            if (year == 0) {
                return;
            }
            mPresenter.showYear(year);
        }
    };
}
