package be.cyvarix.app2bizz.tools;

/**
 * Type of VEAsyncHttpClient's SSL factory field, which nothing sets.
 */
public class VESSLSocketFactory
{
}
