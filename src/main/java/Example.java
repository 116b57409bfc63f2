/*
 * Runs the client with no server. Its callbacks print each posted event, and each deferred event
 * with its member's name. The names are set and the client is published through ClientContext. Two
 * packets are then written big-endian, as Buffer reads them: a member list for decodeMembers and
 * one member's update for decodeMember. Last, the chat's fields and each member are printed.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import net.runelite.api.FriendsChatRank;
import net.runelite.api.events.FriendsChatMemberJoined;
import net.runelite.api.events.FriendsChatMemberLeft;
import net.runelite.api.hooks.Callbacks;

/**
 * The host's part: makes the client, prints the events it posts, and feeds its friends chat one
 * member list and one leave.
 */
public class Example
{
	public static void main(String[] args) throws IOException
	{
		Environment environment = new Environment();
		client game = new client();
		game.callbacks = new Callbacks()
		{
			public void post(Object event)
			{
				System.out.println("event: " + event.getClass().getSimpleName());
			}

			public void postDeferred(Object event)
			{
				// Anything that is not a join is cast as a leave, so any other deferred event type
				// throws ClassCastException.
				Object member = event instanceof FriendsChatMemberJoined ? ((FriendsChatMemberJoined) event).member : ((FriendsChatMemberLeft) event).member;
				System.out.println("deferred event: " + event.getClass().getSimpleName() + " " + ((FriendsChatMember2) member).username().getName());
			}
		};
		game.localName = new Username("Local Player", environment);
		game.accountName = game.localName;
		ClientContext.client = game;

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream packet = new DataOutputStream(bytes);
		packet.writeBytes("Chat_Owner\0");
		long chatName = 0;
		// Packs "security" in base 37, as NameCodec reads it; e.g. "se" alone gives 19 * 37 + 5 =
		// 708.
		for (char c : "security".toCharArray())
		{
			chatName = chatName * 37 + NameCodec.DIGITS.indexOf(c);
		}

		packet.writeLong(chatName);
		packet.writeByte(2);
		packet.writeShort(2);
		packet.writeBytes("Local Player\0");
		packet.writeInt(301);
		packet.writeByte(7);
		packet.writeBytes("\0");
		packet.writeBytes("Other_Player\0");
		packet.writeInt(302);
		packet.writeByte(1);
		packet.writeBytes("\0");
		FriendsChat chat = new FriendsChat(environment, game);
		chat.decodeMembers(new Buffer(bytes.toByteArray()), (short) 0);

		// reset empties the bytes while packet keeps writing into them, so the second packet
		// starts at byte 0.
		bytes.reset();
		// Username keys treat this like "Other_Player": both normalize to "other player".
		packet.writeBytes("Other Player\0");
		packet.writeInt(302);
		packet.writeByte(-128);
		chat.decodeMember(new Buffer(bytes.toByteArray()), 100000000);

		System.out.println("owner: " + chat.getOwner());
		System.out.println("chat name: " + chat.getName());
		System.out.println("kick rank: " + chat.getKickRank());
		System.out.println("local rank: " + chat.getMyRank());
		for (int i = 0; i < chat.count(0); i++)
		{
			FriendsChatMember2 member = (FriendsChatMember2) chat.memberAt(i, (byte) 0);
			System.out.println("member: " + member.username().getName() + " world " + member.getWorld(0) + " rank " + FriendsChatRank.valueOf(member.rank * -727339729));
		}
	}
}
