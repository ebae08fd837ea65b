/*
 * A three-valued switch setting: ON, OFF or OFF_WHEN_SINGLESEL_AND_ONE.
 */
package app.survey;

public enum ToggleMode {
    ON,
    OFF,
    OFF_WHEN_SINGLESEL_AND_ONE;
}
