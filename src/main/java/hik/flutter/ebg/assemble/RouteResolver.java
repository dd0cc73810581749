/*
 * Maps a menu url to the route that FlutterDelegates passes to the delegate; returning null makes
 * the delegate decline.
 */
package hik.flutter.ebg.assemble;

import androidx.annotation.NonNull;

public interface RouteResolver {
    String resolve(@NonNull String route);
}
