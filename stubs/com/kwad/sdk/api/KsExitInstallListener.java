// Stand-in for the Kuaishou ad SDK API (com.kwad.sdk.api, not part of the project): only the members
// the project uses. Answer of the install dialog shown on exit (no members used).
package com.kwad.sdk.api;

public interface KsExitInstallListener {
}
