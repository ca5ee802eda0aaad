/*
 * Callback pair for OAuth2Client.requestToken, receiving either the parsed Token or a failure
 * message.
 */
package be.cyvarix.app2bizz.tools.oauth2;

public interface TokenResultListener
{
	public void onSuccess(Token token);

	public void onFailure(String message);
}
