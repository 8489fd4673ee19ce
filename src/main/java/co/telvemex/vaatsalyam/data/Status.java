/*
 * Enumerates the three states of a load: succeeded, failed or still loading.
 */
package co.telvemex.vaatsalyam.data;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
