// Stand-in for an obfuscated marker interface of a holder.
package contract;

public interface HolderContract {
}
