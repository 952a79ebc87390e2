#version 150

uniform sampler2D Sampler0;
uniform vec4 ColorModulator;
uniform float SaturationLevel;
uniform float DistortionStrength;
uniform float Time;

in vec2 texCoord0;

out vec4 fragColor;

void main() {
    // A small wave, scaled by DistortionStrength, shifts where the captured hearts are sampled.
    vec2 offset = vec2(sin(texCoord0.y * 40.0 + Time * 8.0), cos(texCoord0.x * 40.0 + Time * 8.0)) * 0.004 * DistortionStrength;
    vec4 color = texture(Sampler0, texCoord0 + offset) * ColorModulator;
    float grey = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    fragColor = vec4(mix(vec3(grey), color.rgb, SaturationLevel), color.a);
}
