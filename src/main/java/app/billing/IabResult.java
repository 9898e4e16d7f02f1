/*
 * Billing result holding a response code and a readable message; code 0 is success and any other
 * code is failure.
 */
package app.billing;

public class IabResult {
    public int code;
    public String message;

    public IabResult(int response, String message) {
        code = response;
        // A null or blank message falls back to the code's description; otherwise the description
        // is appended, as "msg (response: desc)".
        if (message == null || message.trim().length() == 0) {
            this.message = BillingHelper.getResponseDesc(response);
        } else {
            this.message = message + " (response: " + BillingHelper.getResponseDesc(response) + ")";
        }
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
