package core;

/**
 * Marks a record that a reporter can send.
 */
public interface ITypeable {
}
