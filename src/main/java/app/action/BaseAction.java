/*
 * Abstract base for InputStyle implementations that adds no members of its own.
 */
package app.action;

public abstract class BaseAction implements InputStyle {
}
