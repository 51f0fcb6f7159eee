package cache;

/**
 * One entry of a Cache.
 */
public class ErrorMessages {
}
