DROP TABLE IF EXISTS [book];
CREATE TABLE [book] (
	[id] bigint identity PRIMARY KEY,
	[title] nvarchar(100),
	[code] varchar(32),
	[pages] numeric(9,0),
	[words] bigint,
	[price] numeric(12,2),
	[available] bit,
	[published] datetime,
	[status] numeric(12,0),
	[secret] varchar(100),
	[password] varchar(100),
	[note] varchar(20) DEFAULT 'fixed',
	[create_user] varchar(50),
	[create_ip] varchar(50),
	[create_date] datetime,
	[update_user] varchar(50),
	[update_ip] varchar(50),
	[update_date] datetime,
	[version_no] numeric(10,0) NOT NULL
);
DROP TABLE IF EXISTS [chapter];
CREATE TABLE [chapter] (
	[id] bigint identity PRIMARY KEY,
	[book_id] bigint,
	[title] varchar(100)
);
