package bridano;

import java.util.Vector;

/**
 * A list of names, filled by PhoneUtils.listRoots and listDirectory.
 */
final class StringList extends Vector
{
}
