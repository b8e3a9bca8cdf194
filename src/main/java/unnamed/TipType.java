/*
 * The constants are ordered, so ordinal() gives each tip's position from 0.
 */
package unnamed;

/**
 * Which of the live-comment title bar's tips to show, in the order they are shown.
 */
public enum TipType {
    FIRST,
    SECOND,
    THIRD,
    FOURTH,
    FIFTH
}
