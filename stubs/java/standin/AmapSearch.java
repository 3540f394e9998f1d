/*
 * Stand-in for AMap's web search service (restsdk.amap.com, dualstack-arestapi.amap.com), which the
 * AMap search library (com.amap.api.services) asks over https and which can't be had here.
 *
 * Part of the server stand-in (BackendServer hands it the paths v3/place/around, v3/place/text and
 * v3/geocode/regeo). It holds no places of its own: it answers from the records put into the "place"
 * collection by a test or a tester, with AMap's place fields (name, address, location "lon,lat", pname,
 * cityname, adname, and any others such as type, tel). Place search (around, text) answers the places
 * that match the keywords param, within radius metres of the location param when one is given, nearest
 * first, paged by offset and page, in {"status":"1","count":..,"pois":[..]}; reverse geocoding answers
 * the nearest place's address in {"status":"1","regeocode":{"formatted_address":..,"addressComponent":..}}.
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AmapSearch {
    private AmapSearch() {
    }

    /** The reply for an AMap search path, or null for other paths. */
    static String reply(String path, Map<String, String> params, List<Map<String, String>> places) {
        boolean regeo = path.endsWith("/v3/geocode/regeo");
        if (!regeo && !path.endsWith("/v3/place/around") && !path.endsWith("/v3/place/text")) return null;
        double[] at = point(params.get("location"));
        double radius = BackendServer.toInt(params.get("radius"), 0);
        String words = params.getOrDefault("keywords", "").trim();
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> place : places) {
            Map<String, String> p = new LinkedHashMap<>(place);
            if (at != null) p.put("distance", String.valueOf(Math.round(metres(at, point(p.get("location"))))));
            if (regeo || (matches(place, words) && (at == null || radius <= 0 || Double.parseDouble(p.get("distance")) <= radius))) {
                found.add(p);
            }
        }
        if (at != null) found.sort(Comparator.comparingDouble(p -> Double.parseDouble(p.get("distance"))));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "1");
        reply.put("info", "OK");
        reply.put("infocode", "10000");
        if (regeo) {
            Map<String, String> p = found.isEmpty() ? Map.of() : found.get(0);
            Map<String, Object> component = new LinkedHashMap<>();
            component.put("province", p.getOrDefault("pname", ""));
            component.put("city", p.getOrDefault("cityname", ""));
            component.put("district", p.getOrDefault("adname", ""));
            component.put("township", p.getOrDefault("township", ""));
            component.put("neighborhood", Map.of("name", p.getOrDefault("name", ""), "type", p.getOrDefault("type", "")));
            String city = component.get("city").equals(component.get("province")) ? "" : p.getOrDefault("cityname", "");
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("formatted_address", p.getOrDefault("pname", "") + city + p.getOrDefault("adname", "") + p.getOrDefault("address", ""));
            address.put("addressComponent", component);
            reply.put("regeocode", address);
        } else {
            int size = Math.max(1, BackendServer.toInt(params.get("offset"), 20));
            int from = Math.min(found.size(), (Math.max(1, BackendServer.toInt(params.get("page"), 1)) - 1) * size);
            reply.put("count", String.valueOf(found.size()));
            reply.put("pois", new ArrayList<Object>(found.subList(from, Math.min(found.size(), from + size))));
        }
        return Json.write(reply);
    }

    /**
     * A place matches keywords that, once its province, city and district names are taken out, are
     * empty, appear in one of its fields or name it (a picked place's address is searched again as
     * "city district address" or "city district name").
     */
    private static boolean matches(Map<String, String> place, String words) {
        String rest = words;
        for (String area : new String[] {"pname", "cityname", "adname"}) {
            String name = place.getOrDefault(area, "");
            if (!name.isEmpty()) rest = rest.replace(name, "");
        }
        String left = rest.trim();
        String name = place.getOrDefault("name", "");
        return left.isEmpty() || (!name.isEmpty() && left.contains(name))
                || place.values().stream().anyMatch(v -> v.contains(left));
    }

    /** "lon,lat" as {lat, lon}, or null. */
    private static double[] point(String text) {
        String[] lonLat = text == null ? new String[0] : text.split(",");
        try {
            return lonLat.length == 2 ? new double[] {Double.parseDouble(lonLat[1].trim()), Double.parseDouble(lonLat[0].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres; a place without a location is far away. */
    private static double metres(double[] a, double[] b) {
        if (b == null) return Double.MAX_VALUE;
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
