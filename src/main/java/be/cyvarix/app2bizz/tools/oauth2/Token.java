/*
 * Holds OAuth 2 token fields and persists them through SharedPreferencesManager under keys made of
 * the app identifier, "#" and a field name, so one preferences file can hold several tokens.
 * saveToPreferences writes four fields and then reloads them with getLastTokenFromPreferences to
 * report success. The loader returns a token only when all four keys hold a real value.
 * removeToken clears a token by overwriting each key with the text "null", which the loader treats
 * as absent. Because the manager's state is static, each method acts on the file the last init
 * opened.
 */
package be.cyvarix.app2bizz.tools.oauth2;

import android.content.Context;

import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.tools.SharedPreferencesManager;

/**
 * OAuth 2 token.
 */
public class Token {
    /**
     * Key suffixes: for identifier "demo", the access token is stored under "demo#acces_token".
     */
    private static final String TOKEN_ACCES_TOKEN = "acces_token";
    private static final String TOKEN_TOKEN_TYPE = "token_type";
    private static final String TOKEN_EXPIRES_IN = "expires_in";
    private static final String TOKEN_CLIENT_ID = "clientId";
    private static final String TOKEN_CLIENT_SECRET = "clientSecret";

    private String access_token;
    private String token_type;
    private String expires_in;
    private String clientId;
    private String clientSecret;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public Token() {
    }

    /**
     * Sets only the client credentials; the access token and type come from the setters or from
     * loading.
     */
    public Token(String clientId, String clientSecret) {
        super();
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    /**
     * insert token, client ID, client secret in SharedPreferences
     * 
     * @param preferenceName
     * @param appIdentifier
     * @return true if the token can be read back
     */
    public boolean saveToPreferences(Context context, String preferenceName, String appIdentifier) {
        boolean result = false;
        try {
            AppUtils.Trace("before save: " + this);
            // This also switches the shared static file for every later manager call in the app.
            SharedPreferencesManager.init(context, preferenceName);
            // A null field writes the "null" marker, so a value stored before cannot satisfy the
            // read-back below.
            SharedPreferencesManager.insert(appIdentifier + "#" + Token.TOKEN_ACCES_TOKEN,
                    String.valueOf(access_token));
            SharedPreferencesManager.insert(appIdentifier + "#" + Token.TOKEN_CLIENT_ID, String.valueOf(clientId));
            SharedPreferencesManager.insert(appIdentifier + "#" + Token.TOKEN_CLIENT_SECRET,
                    String.valueOf(clientSecret));
            // expires_in is neither written nor read, so a reloaded token always has it null.
            SharedPreferencesManager.insert(appIdentifier + "#" + Token.TOKEN_TOKEN_TYPE,
                    String.valueOf(token_type));

            // The reloaded token is discarded and only used as a check; a null field saved as
            // "null" makes the check fail.
            if (getLastTokenFromPreferences(context, preferenceName, appIdentifier) != null) {
                result = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 
     * return token object, null else
     * 
     * @param preferenceName
     * @param appIdentifier
     * @return the stored token or null
     */
    public static Token getLastTokenFromPreferences(Context context, String preferenceName,
            String appIdentifier) {
        Token token = null;
        try {
            token = new Token();

            SharedPreferencesManager.init(context, preferenceName);

            String temp = SharedPreferencesManager.get(
                    appIdentifier + "#" + Token.TOKEN_ACCES_TOKEN, String.class);

            // A key never written reads as null, and one cleared by removeToken or saved from a
            // null field reads as "null"; both mean no token.
            if (temp != null && !temp.equals("null")) {
                token.setAccess_token(temp);
            }
            else {
                return null;
            }
            temp = SharedPreferencesManager.get(appIdentifier + "#" + Token.TOKEN_CLIENT_ID,
                    String.class);
            if (temp != null && !temp.equals("null")) {
                token.setClientId(temp);
            }
            else {
                return null;
            }
            temp = SharedPreferencesManager.get(appIdentifier + "#" + Token.TOKEN_CLIENT_SECRET,
                    String.class);
            if (temp != null && !temp.equals("null")) {
                token.setClientSecret(temp);
            }
            else {
                return null;
            }
            temp = SharedPreferencesManager.get(
                    appIdentifier + "#" + Token.TOKEN_TOKEN_TYPE, String.class);
            if (temp != null && !temp.equals("null")) {
                token.setToken_type(temp);
            }
            else {
                return null;
            }
            // The trace goes through toString, which masks the secret and the access token.
            AppUtils.Trace(token);
            if (token.access_token == null) {
                token = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            token = null;
        }
        return token;
    }

    /**
     * reset token value ( in preferences)
     * 
     * @param appIdentifier
     * @return true if the values were reset
     */
    public static boolean removeToken(String appIdentifier) {
        boolean result = false;
        try {
            SharedPreferencesManager.insert(appIdentifier + "#" + Token.TOKEN_ACCES_TOKEN, "null");
            SharedPreferencesManager.insert(appIdentifier + "#" + Token.TOKEN_CLIENT_ID, "null");
            SharedPreferencesManager
                    .insert(appIdentifier + "#" + Token.TOKEN_CLIENT_SECRET, "null");
            SharedPreferencesManager.insert(appIdentifier + "#" + Token.TOKEN_TOKEN_TYPE, "null");

            result = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String toString() {
        // Null fields are left out. With only clientId "abc" and token_type "Bearer" set, the
        // result is "Token [clientId=abc, token_type=Bearer, ]".
        String res = "Token [";
        res += clientId != null ? "clientId=" + clientId + ", " : "";
        // The secret and the access token are never shown, only whether they are set.
        res += clientSecret != null ? "clientSecret=***, " : "";
        res += access_token != null ? "access_token=***, " : "";
        res += token_type != null ? "token_type=" + token_type + ", " : "";
        res += expires_in != null ? "expires_in=" + expires_in : "";
        res += "]";
        return res;
    }
}
