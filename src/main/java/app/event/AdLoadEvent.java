/*
 * Field-less event type, told apart from the others only by class.
 */
package app.event;

public final class AdLoadEvent {
}
