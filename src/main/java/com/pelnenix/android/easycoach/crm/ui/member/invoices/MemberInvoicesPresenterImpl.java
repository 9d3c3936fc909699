/*
 * Downloads a member's invoices one year at a time, plus the current balance, using AsyncTasks,
 * and pushes the results to MemberInvoicesView. Parsed years are cached in mCache by year.
 * presentData shows the cached entry for mYear filtered by mInvoiceStatus. showYear either
 * presents the cache or starts a download. While a download runs no second one starts, and when it
 * finishes for a year the user has since left, it calls showYear for the newly selected year.
 * loadData must run first because it sets mClubId, which the downloads use.
 */
package com.pelnenix.android.easycoach.crm.ui.member.invoices;

import android.content.Context;
import android.os.AsyncTask;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.services.MemberService;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberInvoiceData;
import com.pelnenix.android.easycoach.crm.model.MemberModel;
import com.pelnenix.android.easycoach.crm.ui.member.MemberBasePresenter;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.invoicing.data.Balance;
import com.pelnenix.android.easycoach.invoicing.data.Invoice;
import com.pelnenix.android.easycoach.invoicing.data.InvoiceDetails;
import com.pelnenix.android.easycoach.invoicing.data.InvoiceInfo;
import com.pelnenix.android.easycoach.invoicing.data.InvoiceItem;
import com.pelnenix.android.easycoach.invoicing.data.InvoiceStatus;
import com.pelnenix.android.easycoach.invoicing.data.MemberInvoicing;
import com.pelnenix.android.easycoach.invoicing.ui.InvoiceDetailsDialogFragment;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class MemberInvoicesPresenterImpl extends MemberBasePresenter
        implements MemberInvoicesPresenter {
    private InvoiceStatus mInvoiceStatus = InvoiceStatus.UNPAID;
    /**
     * The picker offers this many years, counting back from the current one. The same number sizes
     * the cache.
     */
    private static final int MAXIMUM_YEARS_TO_SHOW = 3;
    /**
     * Synchronized because doInBackground writes entries on a worker thread while presentData and
     * showYear read them on the main thread.
     */
    private Map<Integer, MemberInvoiceData> mCache =
            Collections.synchronizedMap(new HashMap<Integer, MemberInvoiceData>(MAXIMUM_YEARS_TO_SHOW));

    private long mClubId;
    private int mYear;
    /**
     * Set in onPreExecute and cleared in onPostExecute, both on the main thread. It blocks
     * starting a second invoice download.
     */
    private boolean mDownloadTaskRunning;

    public MemberInvoicesPresenterImpl(MemberInvoicesView view, Member member, MemberModel model) {
        super(view, member, null, model, null);
    }

    @Override
    public void presentData() {
        // Does nothing while mYear is not cached yet, for example during its download or after a
        // failed one.
        if (mCache.get(mYear) != null) {
            getView().initInvoices(sortByStatus(mCache.get(mYear), mInvoiceStatus));
        }
    }

    /**
     * Despite the name, this filters and keeps order. ALL returns a copy of every row. Any other
     * status keeps only the matching rows, so three invoices of which two are UNPAID give those
     * two in their original order. A new MemberInvoiceData is returned each time.
     */
    private MemberInvoiceData sortByStatus(MemberInvoiceData data, InvoiceStatus invoiceStatus) {
        if (invoiceStatus == InvoiceStatus.ALL) {
            return new MemberInvoiceData(new ArrayList<>(data.invoiceInfos), data.currency);
        }
        List<InvoiceInfo> result = new ArrayList<>();
        for (InvoiceInfo infoInfo : data.invoiceInfos) {
            if (infoInfo.getStatus() == invoiceStatus) {
                result.add(infoInfo);
            }
        }
        return new MemberInvoiceData(result, data.currency);
    }

    @Override
    public void loadData() {
        // The club id is read here only. A download started before loadData would use 0.
        mClubId = PrefUtils.loadSelectedClub();

        loadBalance();
        int currentYear = LocalDate.now().getYear();
        // For a current year Y this builds [Y, Y-1, Y-2].
        List<Integer> years = new ArrayList<>(MAXIMUM_YEARS_TO_SHOW);
        for (int i = 0; i < MAXIMUM_YEARS_TO_SHOW; i++) {
            years.add(currentYear - i);
        }
        getView().initYears(years);
        showYear(currentYear);
    }

    @Override
    public void showYear(int year) {
        mYear = year;
        // While a download runs, the new mYear is only recorded. For example, picking Y-1 while Y
        // downloads returns here, and when Y finishes, onPostExecute sees year != mYear and calls
        // showYear(Y-1), which starts that download.
        if (mCache.get(mYear) != null || mDownloadTaskRunning) {
            presentData();
            return;
        }
        if (NetworkUtils.isNetworkAvailable(App.getContext())) {
            Utils.execute(new DownloadMemberInvoicing(App.getContext(), mClubId,
                    getMember().getApiId(), mYear));
        } else {
            // Without a network the year is not fetched, and a later showYear or refresh tries
            // again.
            getView().showNetworkUnavailableMessage();
        }
    }

    @Override
    public void filter(InvoiceStatus invoiceStatus) {
        // Reselecting the current status does not rebuild the list.
        if (mInvoiceStatus == invoiceStatus) {
            return;
        }
        mInvoiceStatus = invoiceStatus;
        presentData();
    }

    @Override
    public void showInvoice(InvoiceInfo invoiceInfo) {
        InvoiceDetailsDialogFragment fragment = new InvoiceDetailsDialogFragment();
        fragment.initInvoiceInfo(invoiceInfo);
        getView().showInvoiceDetails(fragment);
    }

    @Override
    public void refresh() {
        loadBalance();
        // Removing only the selected year forces showYear to download it again. Other cached years
        // stay. If a download is already running, nothing new starts.
        mCache.remove(mYear);
        showYear(mYear);
    }

    private void loadBalance() {
        // When offline, the balance is silently left as it was.
        if (NetworkUtils.isNetworkAvailable(App.getContext())) {
            Utils.execute(new DownloadMemberCurrentBalance(App.getContext(), mClubId,
                    getMember().getApiId()));
        }
    }

    /**
     * Builds rows in reverse order of the balances list, joining each balance to its invoice by
     * invoice API id. A balance with no matching invoice, or whose invoice is a credit, is
     * skipped.
     */
    private MemberInvoiceData parseInvoices(MemberInvoicing memberInvoicing) {
        List<Balance> sortedBalances = memberInvoicing.getBalances();
        // Collections.reverse reverses in place the list returned by getBalances.
        Collections.reverse(sortedBalances);

        Map<Long, Invoice> invoiceApiIdToInvoice = new LinkedHashMap<>();
        for (Invoice invoice : memberInvoicing.getInvoices()) {
            invoiceApiIdToInvoice.put(invoice.getApiId(), invoice);
        }

        List<InvoiceInfo> invoiceInfos = new ArrayList<>();
        for (Balance balance : sortedBalances) {
            Invoice invoice = invoiceApiIdToInvoice.get(balance.getInvoiceApiId());
            if (!isInvoiceValid(invoice)) {
                continue;
            }
            DateTime date = balance.getCreatedAtDateTime();
            // The explanation is the monthly-fee label for monthly invoices, otherwise the first
            // item's explanation, otherwise an empty string when there are no items.
            String explanation = invoice.isMonthlyFee()
                    ? Res.string(R.string.fragment_member_invoices_monthly_fee)
                    : !Utils.isEmpty(invoice.getItems())
                    ? ((InvoiceItem) invoice.getItems().get(0)).getExplanation() : "";
            InvoiceStatus status = invoice.getStatus();
            InvoiceDetails details = new InvoiceDetails(
                    LocalDate.parse(invoice.getDueDateString()),
                    invoice.getNumber(),
                    invoice.getFinalPrice(),
                    invoice.getCreditInvoiceNumber()
            );
            invoiceInfos.add(new InvoiceInfo(date.toLocalDate(), explanation, status, details,
                    invoice.getCurrency(), invoice.isMonthlyFee()));
        }
        ClubDAO clubDAO = new ClubDAO();
        // The list currency comes from the stored club, separate from each invoice's own currency.
        return new MemberInvoiceData(invoiceInfos, clubDAO.loadCurrency(mClubId));
    }

    private boolean isInvoiceValid(Invoice invoice) {
        // A null invoice means no invoice had the balance's API id.
        return invoice != null && !invoice.isCredit();
    }

    /**
     * Fetches only the member's total balance. A failed download (null) or a forbidden result
     * hides the balance line. Otherwise the line is shown with the club currency.
     */
    private class DownloadMemberCurrentBalance extends AsyncTask<Void, Void, MemberInvoiceData> {
        private Context context;
        private long clubId;
        private long memberApiId;

        public DownloadMemberCurrentBalance(Context context, long clubId, long memberApiId) {
            this.context = context;
            this.clubId = clubId;
            this.memberApiId = memberApiId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getView().showProgress();
        }

        @Override
        protected MemberInvoiceData doInBackground(Void... voids) {
            MemberInvoicing memberInvoicing = MemberService
                    .downloadMemberInvoicingBalance(context, clubId, memberApiId);
            if (memberInvoicing == null) {
                return null;
            }
            if (memberInvoicing.isForbidden()) {
                return new MemberInvoiceData(true);
            }
            return new MemberInvoiceData(memberInvoicing.getTotalBalance(),
                    new ClubDAO().loadCurrency(mClubId));
        }

        @Override
        protected void onPostExecute(MemberInvoiceData invoicing) {
            super.onPostExecute(invoicing);
            getView().hideProgress();
            if (invoicing != null && !invoicing.isForbidden) {
                getView().initBalance(invoicing.totalBalance, invoicing.currency, true);
            } else {
                getView().initBalance(0, null, false);
            }
        }
    }

    /**
     * Fetches, parses and caches one year of invoices, then shows that year or moves on to the
     * year selected in the meantime.
     */
    private class DownloadMemberInvoicing extends AsyncTask<Void, Void, MemberInvoiceData> {
        private Context context;
        private long clubId, memberApiId;
        private int year;

        public DownloadMemberInvoicing(Context context, long clubId, long memberApiId, int year) {
            this.context = context;
            this.clubId = clubId;
            this.memberApiId = memberApiId;
            this.year = year;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDownloadTaskRunning = true;
            getView().showProgress();
        }

        @Override
        protected MemberInvoiceData doInBackground(Void... voids) {
            MemberInvoicing memberInvoicing = MemberService
                    .downloadMemberInvoicing(context, clubId, memberApiId, getDateRange(year));
            if (memberInvoicing == null) {
                return null;
            }
            if (memberInvoicing.isForbidden()) {
                return new MemberInvoiceData(true);
            }
            MemberInvoiceData data = parseInvoices(memberInvoicing);
            // Only successful, non-forbidden results are cached, so a failed or forbidden year is
            // requested again on the next showYear.
            mCache.put(year, data);
            return data;
        }

        private DateRange getDateRange(int year) {
            // The range covers the whole calendar year. Taking the maximum day-of-month of the
            // December date gives December 31.
            LocalDate startDue = new LocalDate(year, 1, 1);
            LocalDate endDue = new LocalDate(year, 12, 1).dayOfMonth().withMaximumValue();
            return new DateRange(startDue, endDue);
        }

        @Override
        protected void onPostExecute(MemberInvoiceData invoicing) {
            super.onPostExecute(invoicing);
            mDownloadTaskRunning = false;
            getView().hideProgress();
            // Null means the download failed. Forbidden hides the balance and adds the lock
            // placeholder.
            if (invoicing == null) {
                getView().showUnknownErrorMessage();
            } else if (!invoicing.isForbidden) {
                // The user switched years during this download, and this year's data is already
                // cached for later.
                if (year != mYear) {
                    showYear(mYear);
                } else {
                    presentData();
                }
            } else {
                getView().initBalance(0, null, false);
                getView().showInvoiceDataForbidden();
            }
        }
    }

    @Override
    public MemberInvoicesView getView() {
        return (MemberInvoicesView) super.getView();
    }
}
