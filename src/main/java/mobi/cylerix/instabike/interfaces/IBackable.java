package mobi.cylerix.instabike.interfaces;

public interface IBackable
{
	// True when the back press was consumed.
	boolean onBackPressed();
}
