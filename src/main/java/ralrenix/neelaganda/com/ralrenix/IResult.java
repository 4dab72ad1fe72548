package ralrenix.neelaganda.com.ralrenix;

/**
 * Receives the reply of a webserviceclass call, with the tag of the call that made it.
 */
public interface IResult {
    void notifySuccess(String requestType, String response);

    void notifyError(String requestType, String error);
}
