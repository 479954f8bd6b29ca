/*
 * Defines the two outcomes an inventory's open method can report.
 */
package me.galvatra.milkalib.inventories;

public enum InventoryResult {
    SUCCESS,
    ERROR
}
