/*
 * Exception carrying an integer code, an optional message and an optional caused label, rendered
 * either as readable text or as JSON. externalInfo is a separate map set after construction, which
 * this class only carries.
 */
package dortanex.tech.unfiled;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A failure with its code. Codes in use: 0 an adapter could not initialise, 1 no SDK config,
 * 2 request registration failed, 3 no ad response (a retry can mend it), 4 no valid ad to load or
 * show, 8 adapter below the minimum version.
 */
public class AdException extends Exception {
    private final int code;
    private String caused;
    private HashMap<String, Object> externalInfo;

    public AdException(int code) {
        // A null message, so getDescription prints only the code and any caused label.
        this(code, null);
    }

    public AdException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        // Missing parts are dropped: code 3 with message timeout and no caused label gives Error
        // 3: timeout, and adding caused X gives Error 3: timeout (X).
        return "Error " + code + (getMessage() == null ? "" : ": " + getMessage())
                + (caused == null ? "" : " (" + caused + ")");
    }

    /** The class that reported the failure. */
    public void setCaused(String caused) {
        this.caused = caused;
    }

    /** Details of the failed request, handed back to the mediation as its server params. */
    public HashMap<String, Object> getExternalInfo() {
        return externalInfo;
    }

    public void setExternalInfo(HashMap<String, Object> externalInfo) {
        this.externalInfo = externalInfo;
    }

    public String toJSONString() {
        try {
            // org.json's put removes a key given a null value, so a null message or caused label
            // leaves its key out of the JSON.
            return new JSONObject()
                    .put("code", code)
                    .put("message", getMessage())
                    .put("caused", caused)
                    .toString();
        } catch (JSONException e) {
            // The fallback is the text of an empty JSON object.
            return "{}";
        }
    }
}
