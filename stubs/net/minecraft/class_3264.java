// Stand-in for Minecraft's ResourceType: CLIENT_RESOURCES.
package net.minecraft;

public enum class_3264 { field_14188 }
