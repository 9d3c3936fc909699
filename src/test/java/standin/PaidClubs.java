package standin;

/**
 * Test code alone makes a club paid on the stand-in, whose clubs are otherwise unpaid: its
 * "full", messaging and invoicing apps become active and it has no trial.
 */
public final class PaidClubs {

    private PaidClubs() {
    }

    public static void markClubPaid(Store store, long clubApiId) {
        synchronized (store) {
            store.club(clubApiId).paid = true;
        }
    }
}
