/**
 * Supplies the local player's name, which updateOwnRank compares against chat members.
 */
public interface LocalNameSource {
 Username getLocalName(byte flag);

 Username getAccountName();
}
