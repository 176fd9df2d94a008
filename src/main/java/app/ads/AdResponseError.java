/*
 * Mutable holder for an error code and message; the code defaults to zero, the message to null,
 * and setters store values unchecked.
 */
package app.ads;

public final class AdResponseError {
    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // Labels the code as id and quotes the message, printing null when unset.
        return "AdResponseError{" +
                "id=" + errorCode +
                ", message='" + errorMessage + '\'' +
                '}';
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
