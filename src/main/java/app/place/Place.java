/*
 * Builds Place values from place JSON. Place.fromJson reads the scalar fields through JsonUtils.
 * It then turns each of five optional arrays (types, tags, metadata, photos, address components)
 * into a list, handing object elements to the nested Metadata, Photo and AddressComponent parsers.
 * Each array element is parsed in its own try block, so an element that raises JSONException is
 * printed and dropped while the rest of the place still loads. All parsed values go straight into
 * the constructor, and the fields are final with no setters, so a Place is fixed once built.
 */
package app.place;

import java.util.ArrayList;
import java.util.List;

import directions.Route;

import map4d.net.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private value type that PlaceResponse and SearchResponse in the same package build
 * through fromJson.
 */
class Place {
    private final String id;
    private final String name;
    private final String address;
    private final Route.LatLng location;
    /**
     * Each list field is null when its JSON array was absent or empty. A present list can still be
     * empty if every element failed to parse, so readers must handle both cases.
     */
    private final List<String> types;
    private final String description;
    private final List<String> tags;
    private final List<Metadata> metadata;
    private final List<Photo> photos;
    private final List<AddressComponent> addressComponents;

    private final String objectId;

    /**
     * Stores every argument by reference with no null checks or copying, so any list passed in
     * stays shared with the caller.
     */
    public Place(String id,
                 String name,
                 String address,
                 Route.LatLng location,
                 List<String> types, String description,
                 List<String> tags,
                 List<Metadata> metadata,
                 List<Photo> photos,
                 List<AddressComponent> addressComponents,
                 String objectId)
    {
        this.id = id;
        this.name = name;
        this.address = address;
        this.location = location;
        this.types = types;
        this.description = description;
        this.tags = tags;
        this.metadata = metadata;
        this.photos = photos;
        this.addressComponents = addressComponents;
        this.objectId = objectId;
    }

    public static Place fromJson(JSONObject jsonObject) {
        String id = JsonUtils.optString("id", jsonObject);
        String name = JsonUtils.optString("name", jsonObject);
        String address = JsonUtils.optString("address", jsonObject);
        // The location object goes to Route.LatLng.parse exactly as JsonUtils returns it, even
        // when the key is missing, so a missing location is handled by that parser.
        Route.LatLng location = Route.LatLng.parse(JsonUtils.optJsonObject("location", jsonObject));
        String description = JsonUtils.optString("description", jsonObject);
        String objectId = JsonUtils.optString("objectId", jsonObject);

        // Empty or missing arrays leave the list null
        List<String> types = null;
        JSONArray typesJsonArray = JsonUtils.optJsonArray("types", jsonObject);
        if (typesJsonArray != null) {
            // A list is created only for a non-empty array. For "types": [] the length is 0, so
            // types stays null and the loop below is skipped. For ["a","b"] a list is made and
            // filled with both strings.
            if (typesJsonArray.length() > 0)
                types = new ArrayList<>();
            if (types != null) {
                for (int i = 0; i < typesJsonArray.length(); i++) {
                    // The try sits inside the loop so one bad entry costs only that entry. For
                    // three elements where getString throws at index 1, the list ends with the
                    // strings from indexes 0 and 2.
                    try {
                        String type = typesJsonArray.getString(i);
                        types.add(type);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        List<String> tags = null;
        // Tags follow the same rule as types: null for a missing or empty array, otherwise one
        // string for each element that getString accepts.
        JSONArray tagsJsonArray = JsonUtils.optJsonArray("tags", jsonObject);
        if (tagsJsonArray != null) {
            if (tagsJsonArray.length() > 0)
                tags = new ArrayList<>();
            if (tags != null) {
                for (int i = 0; i < tagsJsonArray.length(); i++) {
                    try {
                        String tag = tagsJsonArray.getString(i);
                        tags.add(tag);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        List<Metadata> metadata = null;
        JSONArray metadataJsonArray = JsonUtils.optJsonArray("metadata", jsonObject);
        if (metadataJsonArray != null) {
            if (metadataJsonArray.length() > 0)
                metadata = new ArrayList<>();
            if (metadata != null) {
                for (int i = 0; i < metadataJsonArray.length(); i++) {
                    try {
                        // getJSONObject throws JSONException for an element that is not an object,
                        // so that element is skipped. An exception of any other type from
                        // Metadata.fromJson is not caught here and leaves Place.fromJson entirely.
                        JSONObject metadataJsonObject = metadataJsonArray.getJSONObject(i);
                        Metadata metadataObj = Metadata.fromJson(metadataJsonObject);
                        metadata.add(metadataObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        List<Photo> photos = null;
        JSONArray photosJsonArray = JsonUtils.optJsonArray("photos", jsonObject);
        if (photosJsonArray != null) {
            if (photosJsonArray.length() > 0)
                photos = new ArrayList<>();
            if (photos != null) {
                for (int i = 0; i < photosJsonArray.length(); i++) {
                    try {
                        // Photos here and address components below use the same per-element object
                        // parsing and skipping as metadata.
                        JSONObject photoJsonObject = photosJsonArray.getJSONObject(i);
                        Photo photoObj = Photo.fromJson(photoJsonObject);
                        photos.add(photoObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        List<AddressComponent> addressComponents = null;
        JSONArray addressComponentsJsonArray = JsonUtils.optJsonArray("addressComponents", jsonObject);
        if (addressComponentsJsonArray != null) {
            if (addressComponentsJsonArray.length() > 0)
                addressComponents = new ArrayList<>();
            if (addressComponents != null) {
                for (int i = 0; i < addressComponentsJsonArray.length(); i++) {
                    try {
                        JSONObject addressComponentJsonObject = addressComponentsJsonArray.getJSONObject(i);
                        AddressComponent addressComponentsObj = AddressComponent.fromJson(addressComponentJsonObject);
                        addressComponents.add(addressComponentsObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return new Place(id,
                name,
                address,
                location,
                types,
                description,
                tags,
                metadata,
                photos,
                addressComponents,
                objectId
        );
    }

    /**
     * One metadata entry of a place, built from a flat object with id, name, type, content and
     * order keys.
     */
    public static final class Metadata {
        private final String id;
        private final String name;
        private final String type;
        private final String content;
        private final Integer order;

        public Metadata(String id, String name, String type, String content, Integer order) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.content = content;
            this.order = order;
        }

        public static Metadata fromJson(JSONObject jsonObject) {
            String id = JsonUtils.optString("id", jsonObject);
            String name = JsonUtils.optString("name", jsonObject);
            String type = JsonUtils.optString("type", jsonObject);
            String content = JsonUtils.optString("content", jsonObject);
            // The field is a boxed Integer, so code reading it must allow for null.
            Integer order = JsonUtils.optInt("order", jsonObject);

            return new Metadata(id,
                    name,
                    type,
                    content,
                    order
            );
        }
    }

    /**
     * A photo of a place as a URL and a name, both read as plain strings with no checking of the
     * URL.
     */
    public static final class Photo {
        private final String url;
        private final String name;

        public Photo(String url, String name) {
            this.url = url;
            this.name = name;
        }

        public static Photo fromJson(JSONObject jsonObject) {
            String url = JsonUtils.optString("url", jsonObject);
            String name = JsonUtils.optString("name", jsonObject);
            return new Photo(url,
                    name
            );
        }
    }
    /**
     * One named part of a place's address, described by code, type and name strings.
     */
    public static final class AddressComponent {
        private final String code;
        private final String type;
        private final String name;

        public AddressComponent(String code, String type, String name) {
            this.code = code;
            this.type = type;
            this.name = name;
        }

        public static AddressComponent fromJson(JSONObject jsonObject) {
            String code = JsonUtils.optString("code", jsonObject);
            String type = JsonUtils.optString("type", jsonObject);
            String name = JsonUtils.optString("name", jsonObject);
            return new AddressComponent(code,
                    type,
                    name
            );
        }
    }
}
