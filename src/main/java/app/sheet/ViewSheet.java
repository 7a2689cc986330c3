/*
 * Subclass of ViewDelegate that declares no members of its own.
 */
package app.sheet;

import viewcompat.ViewDelegate;

public final class ViewSheet extends ViewDelegate
{
}
