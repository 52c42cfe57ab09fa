package mtopsdk.mtop.common;

/**
 * Stands for one async API call that was handed to the SDK's workers.
 */
public class ApiID {
}
