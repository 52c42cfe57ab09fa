package mtopsdk.mtop.domain;

/**
 * Marks a request data object for {@link mtopsdk.mtop.intf.Mtop#build}. Its instance fields are
 * the request: {@code API_NAME} and {@code VERSION} name the API, every other non-null field goes
 * into the request's data under the field's name.
 */
public interface IMTOPDataObject {
}
