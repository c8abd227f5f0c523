/*
 * Empty class with no declared members, so only the implicit default constructor exists.
 */
package app.server.request;

public class WarmupHelperThree {
}
