/*
 * Empty abstract base type; subclasses add all of its state.
 */
package app.adapter2;

public abstract class BaseModel {
}
