/*
 * execute blocks its caller and may throw any checked Exception.
 */
package api;

/**
 * One blocking HTTP exchange that returns the response text.
 */
public interface HttpCall {

    String execute() throws Exception;
}
