// Stand-in for the map SDK's GeocodeResult: a forward-geocoding answer. The app never asks for
// one (its listeners ignore it), so it carries nothing.
package com.amap.api.services.geocoder;

public class GeocodeResult {
	GeocodeResult() {
	}
}
