/*
 * Walks a dotted path through an object graph by reflection so tests can read the private fields
 * of parsed replies. A numeric segment indexes an array or a List, and any other segment names a
 * field.
 */
package map4d.net;

import java.lang.reflect.Field;
import java.util.List;

/** Reads the private fields of parsed replies (they have no getters): at(o, "routes.0.legs"). */
public final class Fields {
  private Fields() {}

  public static Object at(Object object, String path) throws ReflectiveOperationException {
    for (String name : path.split("\\.")) {
      if (object instanceof Object[]) {
        object = ((Object[]) object)[Integer.parseInt(name)];
      } else if (object instanceof List) {
        object = ((List<?>) object).get(Integer.parseInt(name));
      } else {
        // getDeclaredField sees only fields declared on the runtime class itself, so a field
        // inherited from a superclass throws NoSuchFieldException.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        object = field.get(object);
      }
    }
    return object;
  }

  public static int size(Object arrayOrList) {
    return arrayOrList instanceof List ? ((List<?>) arrayOrList).size() : ((Object[]) arrayOrList).length;
  }
}
