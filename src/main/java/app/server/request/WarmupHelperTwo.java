/*
 * Empty class; the static initializer of NewbiesTaskRequest creates one, which loads it.
 */
package app.server.request;

public class WarmupHelperTwo {
}
