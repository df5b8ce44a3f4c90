/*
 * Declares no members, so an instance carries only its type.
 */
package com.solbetor.finder.holders;

public class Filler
{
}
