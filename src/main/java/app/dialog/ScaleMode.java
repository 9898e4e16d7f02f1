/*
 * Names three scaling choices; no behaviour is attached to them in this enum.
 */
package app.dialog;

public enum ScaleMode {
    CROP,
    FIT,
    AS_IS;
}
