// Stand-in for the Unity Android runtime's view ids of the soft input dialog (obfuscated class
// com.unity3d.player.A, not part of the project): a the button, b the text field, c the layout.
package com.unity3d.player;

final class A {
    static final int a = 0x3f000001;
    static final int b = 0x3f000002;
    static final int c = 0x3f000003;
}
