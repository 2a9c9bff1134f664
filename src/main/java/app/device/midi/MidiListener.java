/*
 * Interface with no methods, taken by MidiUnit.setListener as its listener type.
 */
package app.device.midi;

public interface MidiListener {
}
