// Stand-in for the MSA OAID SDK listener (com.bun.miitmdid.interfaces.IIdentifierListener of
// the MSA "miit_mdid" library, not part of the project).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
