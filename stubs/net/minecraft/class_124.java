// Stand-in for Minecraft's Formatting: GREEN, YELLOW, AQUA, GRAY.
package net.minecraft;

public enum class_124 { field_1060, field_1054, field_1075, field_1068 }
