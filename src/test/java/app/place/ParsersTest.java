/*
 * Checks how PlaceResponse and SearchResponse parse JSON with missing or wrongly typed parts,
 * reading results back through Fields.at, where a path such as metadata.0.order walks fields and
 * list indexes. The json helper turns single quotes into double quotes so the test texts can be
 * written inline.
 */
package app.place;

import static map4d.net.Fields.at;
import static map4d.net.Fields.size;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
  private static JSONObject json(String text) throws Exception {
    return new JSONObject(text.replace('\'', '"'));
  }

  @Test
  public void placeRulesForMissingAndMalformedParts() throws Exception {
    // Each malformed part follows its own rule: an empty types list reads back as null, the number
    // in metadata is dropped while the object stays, and photos holding only a number leave an
    // empty list.
    PlaceResponse response = PlaceResponse.fromJson(json("{'result':{'id':'p','types':[],'tags':['a','b'],"
        + "'metadata':[{'order':2},3],'photos':[1],'description':'d'}}"));
    assertEquals("", at(response, "code"));
    Place place = (Place) at(response, "result");
    assertEquals("p", at(place, "id"));
    assertEquals("d", at(place, "description"));
    assertNull(at(place, "types"));
    assertEquals(2, size(at(place, "tags")));
    assertEquals(1, size(at(place, "metadata")));
    assertEquals(2, at(place, "metadata.0.order"));
    assertEquals(0, size(at(place, "photos")));
    assertNull(at(place, "addressComponents"));
    assertNull(at(place, "location.lat"));
    // A result that is a string instead of an object leaves the whole result null.
    assertNull(at(PlaceResponse.fromJson(json("{'result':'p'}")), "result"));
  }

  @Test
  public void searchRulesForMissingAndMalformedParts() throws Exception {
    SearchResponse response = SearchResponse.fromJson(json("{'code':'ok','result':[{'name':'n','location':{'lat':1,'lng':2}}]}"));
    assertEquals("n", at(response, "result.0.name"));
    // The lng given as integer 2 reads back as the double 2.0.
    assertEquals(2.0, at(response, "result.0.location.lng"));
    assertNull(at(response, "result.0.types"));
    assertEquals(0, size(at(SearchResponse.fromJson(json("{'result':[]}")), "result")));
    // one entry that is not an object drops the whole list
    assertNull(at(SearchResponse.fromJson(json("{'result':[{},3]}")), "result"));
    assertNull(at(SearchResponse.fromJson(json("{}")), "result"));
  }
}
