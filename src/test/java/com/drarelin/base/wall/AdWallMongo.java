package com.drarelin.base.wall;

import com.drarelin.base.plugin.XXWallADPluginBase;

/** A build that bundles the Mogo offer wall, ad type 101: the base plugin, always ready. */
public class AdWallMongo extends XXWallADPluginBase {
}
