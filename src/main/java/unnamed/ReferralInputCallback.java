/*
 * Single-method callback that hands the entered referee name and email to its implementer.
 */
package unnamed;

/**
 * Receives the referee name and email entered in the referral dialog once the email is valid.
 */
public interface ReferralInputCallback {
    void onReferralInput(String name, String email);
}
