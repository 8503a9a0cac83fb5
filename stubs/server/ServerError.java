/*
 * Server replacement (stand-in for the Fabao business backend): a business error of one operation.
 * FabaoServer sends it as {"errorCode":code,"errorMessage":message}.
 */
package server;

public class ServerError extends Exception {
    public final int code;

    public ServerError(int code, String message) {
        super(message);
        this.code = code;
    }
}
