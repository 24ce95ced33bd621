/*
 * Stand-in for Baidu's map SDK Overlay (not served by any registry): a thing on the map.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
