/*
 * Holds a mutable string-to-string map that starts empty; the public field and the getter expose
 * the same instance.
 */
package com.brirelin.common.update.persistance;

import java.util.HashMap;
import java.util.Map;

public class ShUp
{
    @SuppressWarnings("CanBeFinal")
    public Map<String, String> up;

    public ShUp()
    {
        this.up = new HashMap<>();
    }

    public Map<String, String> getUp()
    {
        return up;
    }

    @Override
    public String
    toString()
    {
        return "ShUp{" +
               "up=" + up +
               '}';
    }
}
