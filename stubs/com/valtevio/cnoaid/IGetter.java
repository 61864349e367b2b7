// Stand-in for the CN-OAID library's result callback (com.valtevio.cnoaid.IGetter, the renamed
// open-source Android-OAID library, not part of the project).
package com.valtevio.cnoaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
