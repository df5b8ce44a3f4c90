/*
 * Package-private class with no members and no behaviour.
 */
package com.solbetor.beacon.scanner;

class Placeholder {
}
