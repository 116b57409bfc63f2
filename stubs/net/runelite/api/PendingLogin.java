// Stand-in for the host API's queued login or logout notice.
package net.runelite.api;

public interface PendingLogin
{
}
