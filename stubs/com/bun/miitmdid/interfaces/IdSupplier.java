// Stand-in for the MSA OAID SDK id supplier (com.bun.miitmdid.interfaces.IdSupplier of the MSA
// "miit_mdid" library, not part of the project).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();
}
